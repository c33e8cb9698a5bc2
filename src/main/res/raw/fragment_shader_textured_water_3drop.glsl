// Background waves (time, power, wavelength) and three drops (x, y, power) whose waves run
// out to a distance (u_Drop_Params: distance, wavelength, time) shift the texture lookup.
precision mediump float;
uniform sampler2D u_Texture;
uniform vec4 u_MeshColor;
uniform vec3 u_Fon_Params;
uniform vec3 u_Drop_Params;
uniform vec3 u_Drop0;
uniform vec3 u_Drop1;
uniform vec3 u_Drop2;
varying vec2 v_TexCoordinate;
varying vec3 v_Position;

float dropWave(vec3 drop) {
    float d = distance(v_Position.xy, drop.xy);
    return drop.z * max(1.0 - d / u_Drop_Params.x, 0.0) * sin(d / u_Drop_Params.y - u_Drop_Params.z);
}

void main() {
    vec2 shift = u_Fon_Params.y * vec2(sin(v_Position.x / u_Fon_Params.z + u_Fon_Params.x),
            cos(v_Position.y / u_Fon_Params.z + u_Fon_Params.x));
    shift += dropWave(u_Drop0) + dropWave(u_Drop1) + dropWave(u_Drop2);
    gl_FragColor = u_MeshColor * texture2D(u_Texture, v_TexCoordinate + shift);
}
