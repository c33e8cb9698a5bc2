// Background waves (time, power, wavelength) and one drop whose ring has spread to the given
// distance (distance, power, wavelength as a part of the distance) shift the texture lookup.
precision mediump float;
uniform sampler2D u_Texture;
uniform vec4 u_MeshColor;
uniform vec3 u_Fon_Params;
uniform vec3 u_Drop;
uniform vec3 u_Drop_Params;
varying vec2 v_TexCoordinate;
varying vec3 v_Position;

void main() {
    vec2 shift = u_Fon_Params.y * vec2(sin(v_Position.x / u_Fon_Params.z + u_Fon_Params.x),
            cos(v_Position.y / u_Fon_Params.z + u_Fon_Params.x));
    float d = distance(v_Position.xy, u_Drop.xy);
    float ring = max(1.0 - abs(d - u_Drop_Params.x) / (u_Drop_Params.z * u_Drop_Params.x), 0.0);
    shift += u_Drop_Params.y * ring * sin(d / (u_Drop_Params.z * u_Drop_Params.x) * 6.2832);
    gl_FragColor = u_MeshColor * texture2D(u_Texture, v_TexCoordinate + shift);
}
