// A spot light is (x, y, z, radius): its colour fades out from the centre to the radius.
precision mediump float;
uniform sampler2D u_Texture;
uniform vec4 u_MeshColor;
uniform vec4 u_SpotLight0;
uniform vec4 u_SpotLight1;
uniform vec4 u_SpotLightColor;
varying vec2 v_TexCoordinate;
varying vec3 v_Position;
varying float v_Light;

void main() {
    vec4 color = u_MeshColor * texture2D(u_Texture, v_TexCoordinate);
    float spot = max(1.0 - distance(v_Position, u_SpotLight0.xyz) / u_SpotLight0.w, 0.0)
            + max(1.0 - distance(v_Position, u_SpotLight1.xyz) / u_SpotLight1.w, 0.0);
    gl_FragColor = vec4(color.rgb * v_Light + u_SpotLightColor.rgb * spot, color.a);
}
